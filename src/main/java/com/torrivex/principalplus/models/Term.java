/*
 * Room entity for one term's mark of a result, linked to its result by resultId. The id is
 * generated on insert, so an id of 0 lets Room assign one.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One term's mark of a result. A mark of -1 means the term has no result yet.
 */
@Entity(tableName = "term")
public class Term {

    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * No foreign key is declared here, so the database does not delete terms together with their
     * result.
     */
    private long resultId;
    private int term;
    /**
     * -1 means the term has no result yet, so any average over marks has to leave such terms out.
     */
    private float mark;
    private float grdavg;
    private String display;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getResultId() {
        return resultId;
    }

    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public float getMark() {
        return mark;
    }

    public void setMark(float mark) {
        this.mark = mark;
    }

    public float getGrdavg() {
        return grdavg;
    }

    public void setGrdavg(float grdavg) {
        this.grdavg = grdavg;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
}
