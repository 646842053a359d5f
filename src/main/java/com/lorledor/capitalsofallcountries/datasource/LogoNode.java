/*
 * Holds a single public string, cname, with no behavior or validation.
 */
package com.lorledor.capitalsofallcountries.datasource;

public class LogoNode {
    public String cname;
}
