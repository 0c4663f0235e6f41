/*
 * Holds configuration groups: an ott string, P2P settings and server domain info, each with a
 * plain getter and setter.
 */
package com.belviza.tvlive2.common.net.json;

public class ConfigInfo {
    private String ott;
    private P2pInfo p2p;
    private DomainInfo server;


    public String getOtt() {
        return ott;
    }

    public void setOtt(String ott) {
        this.ott = ott;
    }

    public P2pInfo getP2p() {
        return p2p;
    }

    public void setP2p(P2pInfo p2p) {
        this.p2p = p2p;
    }

    public DomainInfo getServer() {
        return server;
    }

    public void setServer(DomainInfo server) {
        this.server = server;
    }

    @Override
    public String toString() {
        // Returns Object's default text, the class name and hash code, not the field values.
        return super.toString();
    }
}
