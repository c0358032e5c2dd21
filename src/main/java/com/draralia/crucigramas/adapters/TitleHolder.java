/*
 * Package-private holder for one title view, with no behaviour.
 */
package com.draralia.crucigramas.adapters;

import android.widget.TextView;

class TitleHolder {

	TextView title;

}
