package cn.zalnetec.cloud.host;

/**
 * The pictures the data files name (news, banners, ads, lives on cdn.example): each a small plain
 * PNG whose colour comes from its path, so different pictures look different.
 */
class Pictures {
    static void install() {
        StubServer.on("*", call -> call.path.matches(".*\\.(png|jpg)")
                ? Scores.png(String.format("#%06x", call.path.hashCode() & 0x7f7f7f), 160, 90) : null);
    }
}
