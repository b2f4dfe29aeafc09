package cn.com.lorravel.doctor.bean;

/**
 * One doctor grade on the grading introduction screen: its title, description and the grade code
 * (3 expert, 2 doctor, 1 grassroots doctor) handed on to the detail screen.
 */
public class ClinicsEntity {
    private int type;
    private String title;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
