/*
 * Part of the server stand-ins (see StubServers): one HTTP request as the stand-ins read it, with the
 * query and body parameters of a form POST (or the top-level fields of a JSON body) merged, body last.
 */
package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class Request {
    final String method;
    /** Host name without port, lower case. */
    final String host;
    final String path;
    final Map<String, String> params;
    final String body;

    Request(String method, String host, String path, Map<String, String> params, String body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.params = params;
        this.body = body;
    }

    /** A parameter, "" when absent. */
    String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The domain the request was sent to: the host less its first label (face.sdkhost-a.example -> sdkhost-a.example). */
    String domain() {
        int dot = host.indexOf('.');
        return dot < 0 ? host : host.substring(dot + 1);
    }

    /** What the request log keeps: the parameters plus _method, _host, _path and, for a body that is not a form, _body. */
    Map<String, String> record(boolean form) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("_method", method);
        m.put("_host", host);
        m.put("_path", path);
        if (!form && body != null && !body.isEmpty()) {
            m.put("_body", body);
        }
        m.putAll(params);
        return m;
    }
}
