// Stand-in for the AppLovin MAX SDK (not available here): the reason a load failed, with an empty
// waterfall (no networks were asked).
package com.applovin.mediation;

import java.util.Collections;
import java.util.List;

public class MaxError {
    private final String message;
    private final Waterfall waterfall = new Waterfall();

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public Waterfall getWaterfall() {
        return waterfall;
    }

    public static class Waterfall {
        public List<Object> getNetworkResponses() {
            return Collections.emptyList();
        }
    }
}
