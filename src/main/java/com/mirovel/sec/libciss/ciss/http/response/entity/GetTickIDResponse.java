/*
 * Holds a ticket ID reply with its signature and timestamp, each a string with a plain getter and
 * setter.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

public class GetTickIDResponse {

    private String ticketId;
    private String signature;
    private String timestamp;

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
