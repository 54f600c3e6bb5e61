// Stand-in for xUtils 2 ViewUtils: fills @ViewInject fields and binds the event annotations by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnChildClick;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemSelected;
import com.lidroid.xutils.view.annotation.event.OnScroll;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ViewUtils {

    // annotation, listener type, setter, listener method that calls the handler
    private static final Object[][] EVENTS = {
            {OnClick.class, View.OnClickListener.class, "setOnClickListener", "onClick"},
            {OnItemClick.class, AdapterView.OnItemClickListener.class, "setOnItemClickListener", "onItemClick"},
            {OnItemSelected.class, AdapterView.OnItemSelectedListener.class, "setOnItemSelectedListener", "onItemSelected"},
            {OnChildClick.class, ExpandableListView.OnChildClickListener.class, "setOnChildClickListener", "onChildClick"},
            {OnScroll.class, AbsListView.OnScrollListener.class, "setOnScrollListener", "onScroll"},
            {OnFocusChange.class, View.OnFocusChangeListener.class, "setOnFocusChangeListener", "onFocusChange"},
            {OnCompoundButtonCheckedChange.class, CompoundButton.OnCheckedChangeListener.class, "setOnCheckedChangeListener", "onCheckedChanged"},
    };

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        try {
            for (Field field : handler.getClass().getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                View view = inject == null ? null : root.findViewById(inject.value());
                if (view != null && field.getType().isInstance(view)) {
                    field.setAccessible(true);
                    field.set(handler, view);
                }
            }
            for (Method method : handler.getClass().getDeclaredMethods()) {
                // Only the seven kinds in EVENTS are bound; xUtils annotations such as OnLongClick
                // have no counterpart here.
                for (Object[] event : EVENTS) {
                    Annotation annotation = method.getAnnotation((Class<Annotation>) event[0]);
                    if (annotation == null) {
                        continue;
                    }
                    method.setAccessible(true);
                    for (int id : (int[]) annotation.annotationType().getMethod("value").invoke(annotation)) {
                        View view = root.findViewById(id);
                        if (view != null) {
                            Class<?> type = (Class<?>) event[1];
                            view.getClass().getMethod((String) event[2], type)
                                    .invoke(view, listener(type, (String) event[3], handler, method));
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // Any reflection failure aborts the whole injection with a RuntimeException, where
            // xUtils logs each failure and carries on.
            throw new RuntimeException(e);
        }
    }

    private static Object listener(Class<?> type, final String name, final Object handler, final Method method) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, called, args) -> {
            if (called.getDeclaringClass() == Object.class) {
                return called.getName().equals("equals") ? proxy == args[0]
                        : called.getName().equals("hashCode") ? System.identityHashCode(proxy) : method.toString();
            }
            if (!called.getName().equals(name)) {
                return null;
            }
            try {
                return method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }
}
