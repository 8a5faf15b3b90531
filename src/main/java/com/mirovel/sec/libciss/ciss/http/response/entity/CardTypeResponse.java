/*
 * Public status code and return value fields of a card type query reply.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

public class CardTypeResponse {


    /**
     * statusCode : 200
     * returnObj : 038
     */

    public int statusCode;
    public String returnObj;

}
