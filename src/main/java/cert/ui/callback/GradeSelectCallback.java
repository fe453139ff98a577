package cert.ui.callback;

public interface GradeSelectCallback extends ResultCallback {

    void onGradeSelected(int requestCode);

    void onGradeRejected(int requestCode);
}
