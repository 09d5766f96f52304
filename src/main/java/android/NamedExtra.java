package android;

/** A named extra handed to the next page (see AppViewer.startActivityWithExtras). */
public class NamedExtra {
	public String name;
	public Object value;

	/**
	 * Both fields are kept as given, and either may be null.
	 */
	public NamedExtra(String name, Object value) {
		this.name = name;
		this.value = value;
	}
}
