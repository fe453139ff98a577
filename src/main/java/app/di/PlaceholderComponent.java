package app.di;

public class PlaceholderComponent {
}
