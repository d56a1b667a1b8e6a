/*
 * Declares, on top of Validators.Validator, an isValid check and an integer count.
 */
package unnamed;

public abstract class BaseValidator extends Validators.Validator {
    public abstract boolean isValid();

    public abstract int getCount();
}
