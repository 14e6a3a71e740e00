/*
 * Holds one note: its id, company, a description, the note text and a note type, set through the
 * five-argument constructor or the setters.
 */
package com.evvotix.merlincrm.structures;

public class StructNotes {

    /**
     * These fields have no initializers. The no-argument constructor gives them 0 and empty
     * strings, so the getters return no null until a null is set.
     */
    private int Notesid;
    private int Company;
    private String Description;
    private String Note;
    private String NoteType;

    public StructNotes(){
        this.Notesid = 0;
        this.Company = 0;
        this.Description = "";
        this.Note = "";
        this.NoteType = "";
    }

    /**
     * Arguments are stored in the same order as the fields, unchecked, so a null string passes
     * straight through to its getter.
     */
    public StructNotes(int notesid, int company, String description, String note, String noteType) {
        //Constructor
        this.Notesid = notesid;
        this.Company = company;
        this.Description = description;
        this.Note = note;
        this.NoteType = noteType;
    }



    public int getNotesid() {
        return Notesid;
    }

    public void setNotesid(int notesid) {
        this.Notesid = notesid;
    }

    public int getCompany() {
        return Company;
    }

    public void setCompany(int company) {
        this.Company = company;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        this.Note = note;
    }

    public String getNoteType() {
        return NoteType;
    }

    public void setNoteType(String noteType) {
        this.NoteType = noteType;
    }

}
