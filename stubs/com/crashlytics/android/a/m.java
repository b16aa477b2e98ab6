package com.crashlytics.android.a;

/**
 * Stand-in for the Crashlytics content-view event (the real library cannot be had here):
 * b() name, c() type, a() id.
 */
public class m {
    private String name = "";
    private String type = "";
    private String id = "";

    public m b(String name) {
        this.name = name;
        return this;
    }

    public m c(String type) {
        this.type = type;
        return this;
    }

    public m a(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String toString() {
        return "name=" + name + ", type=" + type + ", id=" + id;
    }
}
