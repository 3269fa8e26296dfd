// Stand-in for Firebase's ComponentContainer (com.google.firebase:firebase-components, not served):
// what a factory is handed when it creates its component.
package com.google.firebase.components;

public interface ComponentContainer {}
