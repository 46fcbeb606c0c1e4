/*
 * Plain holder for one app's name, description and two link strings, all null until set.
 */
package ralvavio.hsmobile.commons.thjson;

public class AppData {
	public String name;
	public String description;
	public String logolink;
	public String linkdown;
}
