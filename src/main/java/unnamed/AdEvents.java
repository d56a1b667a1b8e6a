package unnamed;

public final  class AdEvents
{
    public final AdSession a;

    /**
     * Throws if adSession.f().d() is already set. The new instance is then handed to
     * adSession.f().a, so a second call for the same session throws.
     */
    public static AdEvents a(AdSession adSession)
    {
        AdManager.checkNotNull(adSession, "AdSession is null");

        if (adSession.f().d() != null)
            throw new IllegalStateException("AdEvents already exists for AdSession");

        AdManager.checkSessionState(adSession);
        AdEvents adEvents = new AdEvents(adSession);
        adSession.f().a(adEvents);

        return adEvents;
    }

    // Reports an impression for the session
    public final void a()
    {
        AdManager.checkSessionState(a);

        // Throws unless a.l() holds. An exception from a.a() is swallowed, and a.e() runs only if
        // a.i() holds after that attempt.
        if (!a.l()) {
            throw new IllegalStateException("Impression event is not expected from the Native AdSession");
        }

        if (!a.i()) {
			try {
				a.a();
			} catch (Exception e) {
			}
		}

        if (a.i())
            a.e();
    }

    public AdEvents(AdSession adSession)
    {
        this.a = adSession;
    }
}
