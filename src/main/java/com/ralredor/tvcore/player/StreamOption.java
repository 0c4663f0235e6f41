/*
 * Immutable name and rate pair for one stream choice. It is assembled through a Builder whose
 * current fields are copied when build is called.
 */
package com.ralredor.tvcore.player;

public class StreamOption {

    private String name;
    private String rate;

    private StreamOption(Builder builder) {
        name = builder.name;
        rate = builder.rate;
    }

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unset fields stay null. One Builder can produce several options, because build does not
     * reset it.
     */
    public static class Builder {
        private String name;
        private String rate;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setRate(String rate) {
            this.rate = rate;
            return this;
        }

        public StreamOption build() {
            return new StreamOption(this);
        }
    }
}
