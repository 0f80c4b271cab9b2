/* Small working replacement of the maker's helper library (com.ocean), written from this app's callers:
 * marker type of a background task (see Task). */
package com.ocean.net;

public interface ITask {
}
