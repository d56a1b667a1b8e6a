/*
 * Only a namespace: Validator declares no members, so subclasses supply all behaviour.
 */
package unnamed;

/**
 * Holder of the validator base type that BaseValidator extends.
 */
public final class Validators {
    public abstract static class Validator {
    }
}
