// Stand-in for the fleet server: the end points of the settings, roles, licensing and payments part.
package stubserver;

import java.util.Map;

class SettingsEndpoints implements FleetHandler.Part {
    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        return null;
    }
}
