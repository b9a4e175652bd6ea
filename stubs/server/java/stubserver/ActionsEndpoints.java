// Stand-in for the fleet server: the end points of the maintenance, trips, driver state, follow-me and lock part.
package stubserver;

import java.util.Map;

class ActionsEndpoints implements FleetHandler.Part {
    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        return null;
    }
}
