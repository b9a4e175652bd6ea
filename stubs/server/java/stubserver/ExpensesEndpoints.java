// Stand-in for the fleet server: the end points of the expenses and fuel part.
package stubserver;

import java.util.Map;

class ExpensesEndpoints implements FleetHandler.Part {
    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        return null;
    }
}
