package cert.ui.callback;

public interface GradeSelectCallback extends ResultCallback {

    void onGradeSelected(int grade);

    void onGradeRejected(int currentGrade);
}
