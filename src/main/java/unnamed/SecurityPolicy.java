package unnamed;

import java.util.List;

/** Who may open a project: the project titles it is allowed under (none named: all), and the roles it grants. */
public class SecurityPolicy {

	private final List<String> allowedTitles;
	private final List<String> roles;

	public SecurityPolicy(List<String> allowedTitles, List<String> roles) {
		this.allowedTitles = allowedTitles;
		this.roles = roles;
	}

	public boolean isAllowed(String projectTitle) {
		// An empty list allows every title. Matching is exact and case sensitive, by equals.
		return allowedTitles.isEmpty() || allowedTitles.contains(projectTitle);
	}

	public List<String> getRoles() {
		return roles;
	}
}
