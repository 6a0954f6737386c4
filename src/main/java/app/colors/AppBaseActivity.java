/*
 * Abstract AppCompatActivity subclass that adds no members, so extending it gives plain
 * AppCompatActivity behavior.
 */
package app.colors;

import androidx.appcompat.app.AppCompatActivity;

public abstract class AppBaseActivity extends AppCompatActivity {
}
