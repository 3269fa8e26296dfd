// Stand-in for Firebase's ComponentRegistrarProcessor (com.google.firebase:firebase-components, not
// served): turns a registrar into the components to register.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrarProcessor {
  List<Component<?>> processRegistrar(ComponentRegistrar registrar);
}
