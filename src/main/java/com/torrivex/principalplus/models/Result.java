/*
 * Room entity and Gson model of a child's result in one subject and year. Pass, distinction and
 * total marks are floats read from pass_mark, distinction_mark and out_of. The term list is not a
 * column; terms are stored as term rows that point back through resultId, and the list is null on
 * results Room loads.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A child's result in one subject for one year. Its terms are stored in the term table.
 */
@Entity(tableName = "result")
public class Result {

    /**
     * Server id, not generated; term rows refer to it through resultId.
     */
    @PrimaryKey
    private long id;
    @SerializedName("child_id")
    private long childId;
    private String subject;
    private int year;
    @SerializedName("pass_mark")
    private float passMark;
    @SerializedName("distinction_mark")
    private float distinctionMark;
    @SerializedName("out_of")
    private float outOf;
    /**
     * Has no serialized name, so Gson reads it only from an isNew key; it is also stored as a
     * column, so a locally set flag persists.
     */
    private boolean isNew;
    @Ignore
    private List<Term> terms;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public float getPassMark() {
        return passMark;
    }

    public void setPassMark(float passMark) {
        this.passMark = passMark;
    }

    public float getDistinctionMark() {
        return distinctionMark;
    }

    public void setDistinctionMark(float distinctionMark) {
        this.distinctionMark = distinctionMark;
    }

    public float getOutOf() {
        return outOf;
    }

    public void setOutOf(float outOf) {
        this.outOf = outOf;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public List<Term> getTerms() {
        return terms;
    }

    public void setTerms(List<Term> terms) {
        this.terms = terms;
    }
}
