package server;

/**
 * Part of the server stand-in (see StationServer): the endpoints of one area of the app.
 */
class RadioEndpoints {

    static void register(final StationServer server) {
    }
}
