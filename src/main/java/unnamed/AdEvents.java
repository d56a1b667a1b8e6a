package unnamed;

public final  class AdEvents
{
    public final AdSession adSession;

    /**
     * Throws if the session's publisher already holds AdEvents. The new instance is then handed
     * to it, so a second call for the same session throws.
     */
    public static AdEvents createAdEvents(AdSession adSession)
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
    public final void impressionOccurred()
    {
        AdManager.checkSessionState(adSession);

        // Throws unless the session owns impressions natively. An exception from start() is
        // swallowed, and the impression is sent only if the session is started after that attempt.
        if (!adSession.isNativeImpressionOwner()) {
            throw new IllegalStateException("Impression event is not expected from the Native AdSession");
        }

        if (!adSession.isStarted()) {
			try {
				adSession.start();
			} catch (Exception e) {
			}
		}

        if (adSession.isStarted())
            adSession.impressionOccurred();
    }

    public AdEvents(AdSession adSession)
    {
        this.adSession = adSession;
    }
}
