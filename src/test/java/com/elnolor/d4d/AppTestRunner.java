package com.elnolor.d4d;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Robolectric, with the manifest's content providers installed between attachBaseContext and the
 * Application's onCreate, as a device's process start does (Firebase and Facebook start from theirs).
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
