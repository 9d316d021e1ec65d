/*
 * Part of the server stand-ins (see StubServers): one HTTP answer (status, content type, body).
 */
package stubs.server;

final class Answer {
    final int status;
    final String contentType;
    final byte[] body;

    Answer(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }
}
