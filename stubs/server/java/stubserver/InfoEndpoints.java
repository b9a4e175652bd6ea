// Stand-in for the fleet server: the end points of the info part.
package stubserver;

import java.util.Map;

class InfoEndpoints implements FleetHandler.Part {
    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        return null;
    }
}
