// Stand-in for the fleet server: the end points of the messages and push part.
package stubserver;

import java.util.Map;

class MessagesEndpoints implements FleetHandler.Part {
    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        return null;
    }
}
