/*
 * Plain holder pairing two public strings, cn and cp, without behavior.
 */
package com.lorledor.capitalsofallcountries.datasource;

public class CityNode {
    public String cn;
    public String cp;
}
