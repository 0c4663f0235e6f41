package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;
import java.util.List;

/**
 * The matches of the world cup by group, A to H.
 */
public class WorldCupBean implements LetvBaseBean {
    private List<WorldCupDetailBean> A;
    private List<WorldCupDetailBean> B;
    private List<WorldCupDetailBean> C;
    private List<WorldCupDetailBean> D;
    private List<WorldCupDetailBean> E;
    private List<WorldCupDetailBean> F;
    private List<WorldCupDetailBean> G;
    private List<WorldCupDetailBean> H;

    public List<WorldCupDetailBean> getA() {
        return A;
    }

    public void setA(List<WorldCupDetailBean> A) {
        this.A = A;
    }

    public List<WorldCupDetailBean> getB() {
        return B;
    }

    public void setB(List<WorldCupDetailBean> B) {
        this.B = B;
    }

    public List<WorldCupDetailBean> getC() {
        return C;
    }

    public void setC(List<WorldCupDetailBean> C) {
        this.C = C;
    }

    public List<WorldCupDetailBean> getD() {
        return D;
    }

    public void setD(List<WorldCupDetailBean> D) {
        this.D = D;
    }

    public List<WorldCupDetailBean> getE() {
        return E;
    }

    public void setE(List<WorldCupDetailBean> E) {
        this.E = E;
    }

    public List<WorldCupDetailBean> getF() {
        return F;
    }

    public void setF(List<WorldCupDetailBean> F) {
        this.F = F;
    }

    public List<WorldCupDetailBean> getG() {
        return G;
    }

    public void setG(List<WorldCupDetailBean> G) {
        this.G = G;
    }

    public List<WorldCupDetailBean> getH() {
        return H;
    }

    public void setH(List<WorldCupDetailBean> H) {
        this.H = H;
    }
}
