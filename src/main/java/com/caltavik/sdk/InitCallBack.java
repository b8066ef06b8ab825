/*
 * Groups one callback interface per ad platform; each is handed whether the parsed channel config
 * holds that platform and its init string, and Lz also gets a second key.
 */
package com.caltavik.sdk;

public interface InitCallBack {

    interface Gdt{
        void initGdt(boolean isHas,String init);
    }
    interface Cbx{
        void initCbx(boolean isHas,String init);
    }
    interface fx{
        void initfx(boolean isHas,String init);
    }
    interface Lz{
        void initlz(boolean isHas,String init,String skey);
    }
    interface Yqt{
        void inityd(boolean isHas,String init);
    }

    interface TT {
        void initTT(boolean isHas,String init);
    }
}
