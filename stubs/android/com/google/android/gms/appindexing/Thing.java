// Stand-in for Google Play services' App Indexing Thing (play-services-appindexing is not served): a named page with its URL.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    private final String name;
    private final Uri url;

    private Thing(String name, Uri url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Thing)) {
            return false;
        }
        Thing t = (Thing) o;
        return String.valueOf(name).equals(String.valueOf(t.name)) && String.valueOf(url).equals(String.valueOf(t.url));
    }

    @Override
    public int hashCode() {
        return (name + "|" + url).hashCode();
    }

    public static class Builder {
        private String name;
        private Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(name, url);
        }
    }
}
