package app.ui.task;

public class PlaceholderTask {
}
