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

    public List<WorldCupDetailBean> getB() {
        return B;
    }

    public List<WorldCupDetailBean> getC() {
        return C;
    }

    public List<WorldCupDetailBean> getD() {
        return D;
    }

    public List<WorldCupDetailBean> getE() {
        return E;
    }

    public List<WorldCupDetailBean> getF() {
        return F;
    }

    public List<WorldCupDetailBean> getG() {
        return G;
    }

    public List<WorldCupDetailBean> getH() {
        return H;
    }
}
