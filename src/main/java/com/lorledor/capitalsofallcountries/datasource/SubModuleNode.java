/*
 * Plain holder for a string l_name and an integer l_id.
 */
package com.lorledor.capitalsofallcountries.datasource;

public class SubModuleNode {

    public String l_name;
    public int l_id;
}
