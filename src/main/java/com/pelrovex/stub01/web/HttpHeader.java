/*
 * Holds one HTTP header's name and value; the constructor sets both, and only the getters read
 * them.
 */
package com.pelrovex.stub01.web;

public class HttpHeader {

    private String name;
    private String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
