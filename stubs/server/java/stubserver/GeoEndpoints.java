// Stand-in for the fleet server: the end points of the geo areas, points of interest and photos part.
package stubserver;

import java.util.Map;

class GeoEndpoints implements FleetHandler.Part {
    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        return null;
    }
}
