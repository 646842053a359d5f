/*
 * Holds process-wide shared state that screens read and write directly through public fields,
 * without synchronization.
 */
package com.lorledor.capitalsofallcountries.datasource;

import java.util.List;

public class DataSingleton {

    public int did,ul_ex,reward,points,sid,fid;
    public List<SubModuleNode> submodule_list;
    public SubModuleNode sub_module;
    public String img_view,set_ans,img_url,uid,aid;
    public List<LogoNode> logoList;

    public DataSingleton(){
    }

    public static DataSingleton getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class idiom creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final DataSingleton INSTANCE = new DataSingleton();

    }


}
