package unnamed;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

import standin.Catalogue;
import standin.StandInSites;

/** Test helper: starts the stand-in sites and activates the stand-in remote config that points at them. */
public final class StandIns {
    private StandIns() {
    }

    public static Catalogue start() {
        StandInSites.start();
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetch(0);
        config.activate();
        return StandInSites.catalogue();
    }

    public static List<String> names(List<Catalogue.Title> titles) {
        List<String> out = new ArrayList<>();
        for (Catalogue.Title t : titles) out.add(t.name);
        return out;
    }
}
