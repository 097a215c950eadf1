/*
 * Describes either a class reference, where classRef is set and the other fields are null, or a
 * type with a name, a descriptor and a parameter list, where classRef is null. toString marks the
 * first form "C:" and the second "T:".
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

final class TypeDescriptor
{
    @Override
    public final String toString()
    {
        if(classRef != null)
        {
            return (new StringBuilder()).append("C:").append(classRef).toString();
        } else
        {
            // For example, new TypeDescriptor("a", "b") prints "T:a:b:[]". A null classRef also
            // lands here, so new TypeDescriptor((String) null) prints "T:null:null:null".
            return (new StringBuilder()).append("T:").append(typeName).append(":").append(typeDescriptor).append(":").append(typeParams).toString();
        }
    }

    public TypeDescriptor()
    {
        // Gives a type form with a null name and descriptor but a non-null, empty parameter list.
        this(((String) (null)), ((String) (null)));
    }

    public TypeDescriptor(String s)
    {
        typeName = null;
        typeDescriptor = null;
        classRef = s;
        typeParams = null;
    }

    private TypeDescriptor(String s, String s1, List list)
    {
        typeName = s;
        typeDescriptor = s1;
        classRef = null;
        typeParams = list;
    }

    public TypeDescriptor(String s, String s1)
    {
        this(s, s1, ((List) (new ArrayList())));
    }

    public final String classRef;
    public final List typeParams;
    public final String typeDescriptor;
    public final String typeName;
}
