/*
 * Pairs an extended-stream capability holder with a main-extended one so both travel as one
 * object. The constructor and setters store the given references without checks, so either may be
 * null.
 */
package com.garmevan.Bean;

public class EncodeAbilityBean {

    private  JgExtStreamBean extStreamBean;
    private  JgMAinExtStreamBean mainstreamBean;

    public EncodeAbilityBean(JgExtStreamBean extStreamBean, JgMAinExtStreamBean mainstreamBean) {
        this.extStreamBean = extStreamBean;
        this.mainstreamBean = mainstreamBean;
    }

    public JgExtStreamBean getExtStreamBean() {
        return extStreamBean;
    }

    public void setExtStreamBean(JgExtStreamBean extStreamBean) {
        this.extStreamBean = extStreamBean;
    }

    public JgMAinExtStreamBean getMainstreamBean() {
        return mainstreamBean;
    }

    public void setMainstreamBean(JgMAinExtStreamBean mainstreamBean) {
        this.mainstreamBean = mainstreamBean;
    }
}
