package com.meldara.app.bean;

/**
 * Payload of /member/privilege: the member record.
 */
public class Member {

    /**
     * The record is one level down; read getMember() for it.
     */
    private MemberBean member;

    public MemberBean getMember() {
        return member;
    }
}
