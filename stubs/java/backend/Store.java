// Stand-in for the app's backend server (stubs/): its records in memory, org.json objects by kind.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    private final Map<String, List<JSONObject>> kinds = new HashMap<>();
    private long next = 1000;

    public synchronized List<JSONObject> all(String kind) {
        List<JSONObject> l = kinds.get(kind);
        return l == null ? new ArrayList<JSONObject>() : new ArrayList<>(l);
    }

    public synchronized JSONObject byId(String kind, String id) {
        for (JSONObject o : all(kind)) {
            if (o.optString("id").equals(id)) return o;
        }
        return null;
    }

    public synchronized List<JSONObject> where(String kind, String field, String value) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : all(kind)) {
            if (o.optString(field).equals(value)) r.add(o);
        }
        return r;
    }

    public synchronized JSONObject insert(String kind, JSONObject o) {
        try {
            if (!o.has("id")) {
                String id;
                do {
                    id = String.valueOf(++next);
                } while (byId(kind, id) != null);
                o.put("id", id);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        List<JSONObject> l = kinds.get(kind);
        if (l == null) kinds.put(kind, l = new ArrayList<>());
        l.add(o);
        return o;
    }

    public synchronized boolean delete(String kind, String id) {
        JSONObject o = byId(kind, id);
        return o != null && kinds.get(kind).remove(o);
    }

    synchronized void clear() {
        kinds.clear();
    }

    // pageNo 从 1 开始; pageSize <= 0 时全部
    public static JSONArray page(List<JSONObject> l, int pageNo, int pageSize) {
        JSONArray a = new JSONArray();
        int from = pageSize <= 0 ? 0 : (Math.max(pageNo, 1) - 1) * pageSize;
        int to = pageSize <= 0 ? l.size() : Math.min(l.size(), from + pageSize);
        for (int i = from; i < to; i++) a.put(l.get(i));
        return a;
    }
}
