/*
 * Room row and Gson model for a subject keyed by the server's id, with teacher_name read into
 * teacherName. The homework list is not a column, so it is null on subjects Room loads and is only
 * set from JSON or by a setter.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A subject with its teacher. Its homework arrives nested in the JSON and is stored in the
 * homework table.
 */
@Entity(tableName = "homework_subject")
public class HomeworkSubject {

    @PrimaryKey
    private long id;
    private String name;
    @SerializedName("teacher_name")
    private String teacherName;
    @Ignore
    private List<Homework> homework;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public List<Homework> getHomework() {
        return homework;
    }

    public void setHomework(List<Homework> homework) {
        this.homework = homework;
    }
}
