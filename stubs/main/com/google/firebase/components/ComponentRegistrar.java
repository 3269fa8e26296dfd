// Stand-in for Firebase's ComponentRegistrar (com.google.firebase:firebase-components, not served).
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
  List<Component<?>> getComponents();
}
