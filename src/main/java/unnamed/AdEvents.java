package unnamed;

public final  class AdEvents
{
    public final AdSession a;

    /**
     * Throws if the session's publisher already holds AdEvents. The new instance is then handed
     * to it, so a second call for the same session throws.
     */
    public static AdEvents a(AdSession adSession)
    {
        AdManager.checkNotNull(adSession, "AdSession is null");

        if (adSession.getPublisher().getAdEvents() != null)
            throw new IllegalStateException("AdEvents already exists for AdSession");

        AdManager.checkSessionState(adSession);
        AdEvents adEvents = new AdEvents(adSession);
        adSession.getPublisher().setAdEvents(adEvents);

        return adEvents;
    }

    // Reports an impression for the session
    public final void a()
    {
        AdManager.checkSessionState(a);

        // Throws unless the session owns impressions natively. An exception from start() is
        // swallowed, and the impression is sent only if the session is started after that attempt.
        if (!a.isNativeImpressionOwner()) {
            throw new IllegalStateException("Impression event is not expected from the Native AdSession");
        }

        if (!a.isStarted()) {
			try {
				a.start();
			} catch (Exception e) {
			}
		}

        if (a.isStarted())
            a.impressionOccurred();
    }

    public AdEvents(AdSession adSession)
    {
        this.a = adSession;
    }
}
