/*
 * Result payload of publishQuestion, carrying the id of the newly created question.
 */
package com.velvero.video.model.entity;

public class Publish {

    private int question_id;

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }
}
